package northern.captain.seabattle;

import android.view.View;

/**
 * Click handler that asks the TopEditorView to try to finish.
 */
final class TopEditorFirstButtonListener implements android.view.View.OnClickListener
{
	final TopEditorView editor;
	TopEditorFirstButtonListener(TopEditorView editorView)
	{
		editor = editorView;
	}

	@Override
	public final void onClick(View view)
	{
		editor.tryFinish();
	}
}
