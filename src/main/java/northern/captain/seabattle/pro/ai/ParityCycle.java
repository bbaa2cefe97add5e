package northern.captain.seabattle.pro.ai;

/**
 * Periodic pattern over board coordinates: a cell is a hunt target when
 * (offset + x) % modulus == (inverse + y) % modulus.
 */
public final class ParityCycle {

    int inverse;

    int offset;

    int modulus;

    final HuntingStrategy owner;

    public ParityCycle(HuntingStrategy owner) {
        this.owner = owner;
    }

    final void reset(int modulus) {
        this.modulus = modulus;
        // nextInt needs a positive modulus. Offset lies in 0 to modulus - 1.
        this.offset = this.owner.random.nextInt(modulus);
        // Inverse is minus offset modulo modulus. Modulus 3 with offset 1 gives inverse 2.
        this.inverse = (modulus - this.offset) % modulus;
    }

}
