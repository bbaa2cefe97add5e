/*
 * Holds the application UUID that KeyList uses to build its decryption key, plus a settable
 * userUuid string.
 */
package northern.captain.seabattle.model;

import java.util.UUID;

public class Constants
{
    public static String userUuid;
    public static final UUID APP_UUID = java.util.UUID.fromString("00000000-0000-0000-0000-000000000000");
}
