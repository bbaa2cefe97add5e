/*
 * One score table row; losses are total minus wins, so 12 and 5 give 7.
 */
package northern.captain.seabattle.pro.webrival;

final class ScoreRow {

    public int total;
    public int wins;
    public int losses;

    public ScoreRow(int totalVal, int winsVal) {
        this.total = totalVal;
        this.wins = winsVal;
        this.losses = (totalVal - winsVal);
    }
}
