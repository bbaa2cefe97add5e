/*
 * Click listener that calls tryFinish on the editor it was built with, whichever view was clicked.
 */
package northern.captain.seabattle;

import android.view.View;

final class TopEditorGoListener implements android.view.View.OnClickListener
{
	final TopEditorView editor;
	TopEditorGoListener(TopEditorView editorView)
	{
		editor = editorView;
	}

	@Override
	public final void onClick(View view)
	{
		editor.tryFinish();
	}
}
