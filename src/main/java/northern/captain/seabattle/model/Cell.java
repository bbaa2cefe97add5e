/*
 * Holds one board square: its coordinates, a bit-flag word, the Ship on it, and a variant of 0 or
 * 1 picked at random when it is built. setShip keeps flag 2 in step with whether a ship is
 * present. getImageIndex combines flags 8, 2 and 4 with the variant to pick an image index.
 */
package northern.captain.seabattle.model;

import java.util.Random;

public final class Cell
{
    private int flags;
    private Ship ship;
    private int variant;
    public int x;
    public int y;

    private static final Random random = new Random();

    {
        flags = 0;
        ship = null;
        variant = 0;
    }

    public Cell()
    {
        variant = random.nextInt(2);
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int value)
    {
        flags = value;
    }

    /**
     * Setting a ship sets bit 2 and clears bit 4; passing null clears bit 2 but leaves bit 4
     * alone.
     */
    public final void setShip(Ship s)
    {
        ship = s;
        if(ship != null)
        {
            flags |= 2;

            flags &= ~4;
        } else
        {
            flags &= ~2;
        }
    }

    public final Ship getShip()
    {
        return ship;
    }

    /**
     * True only when every bit of flag is set, so a multi-bit mask needs all of its bits.
     */
    public final boolean hasFlag(int flag)
    {
        return (flags & flag) == flag;
    }

    /**
     * With bit 8 set, returns 9 or 10 if bit 2 is also set, else 6 or 7; without bit 8, returns 3
     * or 4 if bit 4 is set, else 0. Example: flags 10 (8 | 2) with variant 1 give 10.
     */
    public final int getImageIndex()
    {
        if(hasFlag(8))
        {
            if(hasFlag(2))
            {
                return variant + 9;
            }
            else
            {
                return variant + 6;
            }
        }
        else
        {
            if(hasFlag(4))
            {
                return variant + 3;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Returns the whole updated flag word, not only the added bit.
     */
    public final int addFlag(int flag)
    {
        return flags |= flag;
    }

    public final int removeFlag(int flag)
    {
        return flags &= ~flag;
    }

    public Cell(int x, int y)
    {
        this.x = x;
        this.y = y;
        variant = random.nextInt(2);
    }
}
