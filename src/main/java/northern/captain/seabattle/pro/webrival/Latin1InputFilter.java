package northern.captain.seabattle.pro.webrival;

import android.text.InputFilter;
import android.text.Spanned;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

/**
 * Input filter that rejects all of the inserted text if any character in it is 0x80 or above.
 */
final class Latin1InputFilter implements InputFilter {

    final SailorProfilePage owner;

    Latin1InputFilter(SailorProfilePage ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2,
            Spanned paramSpanned, int paramInt3, int paramInt4) {

        String ret = null;
        // Only the inserted span from paramInt1 to paramInt2 is checked, not the text already in
        // the field.
        for (int i = paramInt1; i < paramInt2; i++) {
            if (paramCharSequence.charAt(i) < 0x80) {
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
