package northern.captain.seabattle;

import android.view.View;

/**
 * Click handler that forwards to TopEditorView.confirmPlacement.
 */
final class TopEditorSecondButtonListener implements android.view.View.OnClickListener
{
	final TopEditorView editor;
	TopEditorSecondButtonListener(TopEditorView editorView)
	{
		editor = editorView;
	}

	@Override
	public final void onClick(View view)
	{
		editor.confirmPlacement();
	}
}
