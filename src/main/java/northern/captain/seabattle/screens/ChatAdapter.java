/*
 * Binds a list of chat messages to list rows, one row per message with a name and the text.
 * getCount reads the size of the list given to the constructor, not the adapter's own array.
 * Because of that, the list is shared with its source, and new rows appear once the owner calls
 * notifyDataSetChanged. Pinned messages get a highlight background and a different text color.
 */
package northern.captain.seabattle.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import northern.captain.seabattle.PendingMessage;
import northern.captain.seabattle.pro.R;

public final class ChatAdapter extends ArrayAdapter {
    private List chatMessages;
    protected int winnerColor;
    protected int highlightColor;
    protected int backgroundColor;
    protected int fontColor;
    final ChatPanel owner;

    @Override
    public final int getCount() {
        return this.chatMessages.size();
    }

    /**
     * A new row is inflated only when no recycled view is passed in. Both branches set the text
     * and background colors, so a recycled row never keeps the look of a pinned message it showed
     * earlier.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        if(view == null) {
            view = ((LayoutInflater)this.owner.game.getSystemService("layout_inflater")).inflate(R.layout.list_row_layout_hor2, ((ViewGroup)null));
        }

        Object message = this.chatMessages.get(position);
        if(message != null) {
            TextView nameText = (TextView)view.findViewById(R.id.listRowText01Hor2);
            nameText.setText(((PendingMessage)message).target.name);
            nameText.setTextColor(this.fontColor);
            TextView messageText = (TextView)view.findViewById(R.id.listRowText02Hor2);
            messageText.setText(((PendingMessage)message).text);
            if(((PendingMessage)message).pinned) {
                view.setBackgroundColor(this.highlightColor);
                messageText.setTextColor(this.winnerColor);
            }
            else {
                messageText.setTextColor(this.fontColor);
                view.setBackgroundColor(this.backgroundColor);
            }
        }

        return view;
    }

    /**
     * Colors are read from resources once here and reused for every row.
     */
    public ChatAdapter(ChatPanel chatPanel, Context context, List messages) {
        super(context, R.layout.list_row_layout_hor2);
        this.owner = chatPanel;
        this.chatMessages = messages;
        this.fontColor = chatPanel.game.getResources().getColor(R.color.fontButColor);
        this.winnerColor = chatPanel.game.getResources().getColor(R.color.winnerScoreColor);
        this.highlightColor = chatPanel.game.getResources().getColor(R.color.semilightInkColor);
        this.backgroundColor = chatPanel.game.getResources().getColor(R.color.transparent);
    }
}
