/*
 * Keeps the editor view it was built with and calls its autoPlace on each click, whichever view
 * was clicked.
 */
package northern.captain.seabattle;

import android.view.View;

/**
 * Click handler that forwards to TopEditorView.autoPlace.
 */
final class TopEditorAutoListener implements android.view.View.OnClickListener
{
	final TopEditorView editor;
	TopEditorAutoListener(TopEditorView editorView)
	{
		editor = editorView;
	}

	@Override
	public final void onClick(View view)
	{
		editor.autoPlace();
	}
}
