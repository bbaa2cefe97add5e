/*
 * Sorts ShotCandidates with higher scores first, and treats equal scores as equal.
 */
package northern.captain.seabattle.pro.ai;

import java.util.Comparator;

/**
 * Orders shot candidates by descending score.
 */
final class ScoreComparator implements Comparator {

    final HuntingStrategy owner;

    private ScoreComparator(HuntingStrategy owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one.
     */
    ScoreComparator(HuntingStrategy owner, byte marker) {
        this(owner);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ShotCandidate s1 = (ShotCandidate)o1;
        ShotCandidate s2 = (ShotCandidate)o2;
        // A lower score for s1 returns 1, which places it after s2.
        return s1.score == s2.score ? 0 : s1.score < s2.score ? 1 : -1;
    }
}
