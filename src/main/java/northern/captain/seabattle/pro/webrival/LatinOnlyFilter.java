/*
 * Edit-text filter that lets through only ASCII characters and shows a toast when anything else is
 * typed or pasted.
 */
package northern.captain.seabattle.pro.webrival;

import android.text.InputFilter;
import android.text.Spanned;

import northern.captain.seabattle.pro.R;
import northern.captain.tools.ToastManager;

final class LatinOnlyFilter implements InputFilter
{
    final SearchTab owner;

    LatinOnlyFilter(SearchTab tab)
    {
        owner = tab;
    }

    public CharSequence filter(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c < 128)
                continue;
            //any non-ASCII character rejects the input
            ToastManager.showToast(1, R.string.errOnlyLatin1, true);
            // Returning an empty string drops the whole inserted range, so pasting 'abé' inserts
            // nothing at all; returning null keeps the input as typed.
            return "";
        }
        return null;
    }
}
