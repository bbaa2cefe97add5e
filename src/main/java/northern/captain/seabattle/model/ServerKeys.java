/*
 * Supplies the server-side key store, decoded once at class load from an embedded encrypted list.
 * Unlike ClientKeys, it uses the two-argument KeyList constructor, so its key ids start at 0.
 */
package northern.captain.seabattle.model;

public final class ServerKeys {
    private static KeyList keys;
    static {
        keys = new KeyList("RlMwAAAAxAAAAAAAAAAAAJxh8MIAZ919g1mNUv7mDYGLsfip-z6nRX9d3Vz9Gw6O2GTG-f8_rUJ1AYRfsxrAn4Nh-8T-aKh-hBWMasPMGdrdZPa37TGTkHBfi1uy5gDeiLH2-Pgyq352WdtfsM3Agrez9v0Baa19aQ-FackbEN62a8bH_z-uQ0JZjVzFzw2Li2MCxv1tko9_CNtf_RgZ2t2zArLtbNp-axjbasMSFtzbZvvHLjjaRYIVi1_AGsCM32rxwv4xppJwDopowBgSto5uQvbjb42YLlLqsRxulME=", (byte) 0);
    }

    public static KeyStore getKeys() {
        return keys;
    }
}
