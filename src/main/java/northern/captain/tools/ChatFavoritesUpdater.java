/*
 * Runnable that refreshes the chat in the owner's ChatPanel session, which getSession sets before
 * registering it.
 */
package northern.captain.tools;

final class ChatFavoritesUpdater
    implements Runnable
{

    ChatFavoritesUpdater(ChatFavorites chatfavorites)
    {
        owner = chatfavorites;
    }

    @Override
    public final void run()
    {
        owner.session.refreshChat();
    }

    final ChatFavorites owner;
}
