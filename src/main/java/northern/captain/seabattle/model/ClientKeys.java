/*
 * Supplies the client-side key store, decoded once at class load from an embedded encrypted key
 * list. It uses the one-argument KeyList constructor, so its key ids start at 5.
 */
package northern.captain.seabattle.model;

public final class ClientKeys {
    private static KeyList keys;
    static {
        keys = new KeyList("RlMwAAAAxAAAAAAAAAAAAJy18cUxZ6tCgg2JUrXLDY6OZgTFAD7Zkn8D3Fr9yxaKi2HGtwFu2X5oDoRYs-YQn4Nl-_kwaah9hxWMasHPFY7cZwb47TGTfmgD21u0GwDf32Tyqfhuq0B0CtldxRnFgoxn8f37PqiThgOFV7LMEtyMa8a3Am6tQkIM2WbFGw3a3WP1tC0-kpN_XLFe_R0Tgdpm8LTtON5-hhiMVsUSxIjbZPuyMDmmj2sV2WnFGhGNtmoEwwAxrZSGWIttsM_BjYhue_aaPz6YIFXssKaerfs=");
    }

    public static KeyStore getKeys() {
        return keys;
    }
}
