/*
 * Overlay chat screen for a match. attach inflates the panel, wires its close, send and touch
 * handlers, and binds a ChatAdapter to the message list held by CommandDispatcher. attach must run
 * first, since show, sendMessage and refreshChat use the adapter, list and input it creates.
 * Sending pushes the text to player B and records it under player A's profile in that same list.
 * Incoming messages reach refreshChat through the ChatRefreshTask registered as the dispatcher
 * callback, which opens the panel if it is hidden.
 */
package northern.captain.seabattle.screens;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.seabattle.game.Match;
import northern.captain.seabattle.pro.R;
import northern.captain.tools.OverlayLayout;
import northern.captain.tools.OverlayScreen;
import northern.captain.tools.ToastManager;

public final class ChatPanel extends OverlayScreen {
    private ListView chatList;
    EditText chatInput;
    ChatAdapter chatAdapter;

    /**
     * Uses the battle frame as host and horizontal slide animations for both showing and hiding.
     */
    public ChatPanel() {
        super(R.id.battleFrameLay, 0);
        this.showOutAnim = R.anim.show_me_right_left_noscale;
        this.showInAnim = R.anim.show_me_left_right_noscale;
        this.hideOutAnim = R.anim.hide_me_left_right;
        this.hideInAnim = R.anim.hide_me_right_left;
    }

    // Sends the typed text to the opponent; returns false if the text was empty.
    boolean sendMessage() {
        EditText chatInput = (EditText)this.overlay.findViewById(R.id.topChatText);
        // Trimming makes input of only spaces, such as "   ", count as empty, so it shows the
        // toast and returns false.
        String chatText = chatInput.getText().toString().trim();
        if(chatText != null && chatText.length() != 0) {
            Match currentMatch = this.game.getBoardState().controller;
            currentMatch.getPlayerB().sendChat(chatText);
            // The sent text is added to the shared list that the adapter reads, so the
            // notifyDataSetChanged call right after shows it at once.
            CommandDispatcher.getInstance().addMessage(currentMatch.getPlayerA().getProfile(), chatText);
            this.chatAdapter.notifyDataSetChanged();
            this.chatInput.setText("");
            return true;
        }
        else {
            ToastManager.showToast(1, R.string.chatEmptyText, true);
            return false;
        }
    }

    @Override
    public final void show() {
        if(this.interactive) {
            super.show();
            // Scrolls to the newest message; the count check avoids selecting index -1 on an empty
            // list.
            if(this.chatAdapter.getCount() > 0) {
                this.chatList.setSelection(this.chatAdapter.getCount() - 1);
            }

            this.chatInput.setText("");
            this.chatInput.requestFocus();
        }
    }

    /**
     * The game reference is stored even on the early returns. The views, adapter and callback
     * exist only after an attach made while the panel was not shown and was interactive.
     */
    public final void attach(SeabattleNC game) {
        this.game = game;
        if(this.shown) {
            return;
        }

        if(!this.interactive) {
            return;
        }

        super.attach(game);
        this.overlay = (OverlayLayout)this.game.inflateLayout(R.layout.toppanel_chat, R.id.topChatLay);
        this.chatInput = (EditText)this.overlay.findViewById(R.id.topChatText);
        this.overlay.findViewById(R.id.topChatLinLayAll).setOnTouchListener(new ChatTouchListener(this));
        ((Button)this.overlay.findViewById(R.id.topChatCloseBut)).setOnClickListener(new ChatCloseListener(this));
        ((Button)this.overlay.findViewById(R.id.topChatChatBut)).setOnClickListener(new ChatSendListener(this));
        if(this.targetViewId != 0) {
            ((Button)this.container.findViewById(this.targetViewId)).setOnClickListener(new ChatExtraListener(this));
        }

        this.chatAdapter = new ChatAdapter(this, game, CommandDispatcher.getInstance().getMessages());
        this.chatList = (ListView)this.overlay.findViewById(R.id.topChatList);
        this.chatList.setAdapter(this.chatAdapter);
        this.chatAdapter.notifyDataSetInvalidated();
        // Registering this callback lets the dispatcher call refreshChat when messages change.
        CommandDispatcher.getInstance().setCallback(new ChatRefreshTask(this));
        this.chatInput.setText("");
    }

    public final void hide() {
        this.game.hideKeyboard(this.container);
        super.hide();
    }

    /**
     * If the panel is hidden, show does the scrolling and focusing. Otherwise this method scrolls
     * to the last message and refocuses the input itself.
     */
    public final void refreshChat() {
        if(this.interactive) {
            this.chatAdapter.notifyDataSetChanged();
            if(!this.shown) {
                this.show();
            }
            else {
                if(this.chatAdapter.getCount() > 0) {
                    this.chatList.setSelection(this.chatAdapter.getCount() - 1);
                }

                this.chatInput.requestFocus();
            }
        }
    }
}
