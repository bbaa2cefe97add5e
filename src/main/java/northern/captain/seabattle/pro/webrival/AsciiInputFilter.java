package northern.captain.seabattle.pro.webrival;

import android.text.InputFilter;
import android.text.Spanned;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

/**
 * Input filter that rejects all of the inserted text if any character in it is 0x80 or above.
 */
final class AsciiInputFilter implements InputFilter {

    final SailorProfilePage owner;

    AsciiInputFilter(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        String ret = null;
        // Only the inserted span from start to end is checked, not the text already in
        // the field.
        for (int i = start; i < end; i++) {
            if (source.charAt(i) < 0x80) {
                continue;
            }
            ToastManager.showToast(1, R.string.errOnlyLatin1,
                    true);
            ret = ""; // reject the whole input
            break;
        }
        // A null return keeps the input as typed. An empty string drops it, and the toast shows
        // once per rejected insert.
        return ret;
    }

}
