/*
 * Keeps the player's favorite chat messages as a singleton and persists them as JSON in the
 * settings store under one fixed file name. On save, each text is XOR-encoded and Base64-wrapped
 * through MessageCodec, and on load it is decoded the same way. getSession lazily builds a single
 * ChatPanel and registers a dispatcher callback that refreshes that panel.
 */
package northern.captain.tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import northern.captain.seabattle.CommandDispatcher;
import northern.captain.seabattle.model.JsonMessage;
import northern.captain.seabattle.screens.ChatPanel;

public final class ChatFavorites
    implements JsonMessage, Persistable
{

    public ChatFavorites()
    {
        favorites = new ArrayList();
        session = null;
    }

    public static ChatFavorites getInstance()
    {
        return instance;
    }

    @Override
    public final void save(SettingsStore settingsstore)
    {
        (new JsonStore(settingsstore, "chatmsg.dat")).save(toJson());
    }

    @Override
    public final void fromJson(JSONObject jsonobject)
    {
        try
        {
            // Objects of any other type are ignored. A JSON error stops reading but keeps the
            // entries already added.
            if ("chfav".equals(jsonobject.get("type")))
            {
                JSONArray jsonarray = jsonobject.getJSONArray("ar");
                for (int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject entry = jsonarray.getJSONObject(i);
                    FavoriteMessage favoritemessage = new FavoriteMessage(MessageCodec.decodeXor(entry.getString("msg")));
                    // Entries are appended to whatever the list already holds.
                    favorites.add(favoritemessage);
                }
            }
        }
        catch (JSONException jsonexception)
        {
        }
    }

    public final ChatPanel getSession()
    {
        if (session == null)
        {
            session = new ChatPanel();
            // The updater reads session when it runs, so session is assigned before the callback
            // is registered.
            CommandDispatcher.getInstance().setCallback(new ChatFavoritesUpdater(this));
        }
        return session;
    }

    @Override
    public final void load(SettingsStore settingsstore)
    {
        JSONObject jsonobject = (new JsonStore(settingsstore, "chatmsg.dat")).load();
        if (jsonobject != null)
        {
            fromJson(jsonobject);
        }
    }

    @Override
    public final JSONObject toJson()
    {
        JSONObject jsonobject;
        try
        {
            jsonobject = new JSONObject();
            jsonobject.put("type", "chfav");
            JSONArray jsonarray = new JSONArray();
            for (FavoriteMessage favoritemessage : (List<FavoriteMessage>) favorites)
            {
                JSONObject entry = new JSONObject();
                entry.put("msg", MessageCodec.encodeXor(favoritemessage.text));
                jsonarray.put(entry);
            }
            jsonobject.put("ar", jsonarray);
            return jsonobject;
        }
        catch (JSONException jsonexception)
        {
            // On a JSON error the result is null instead of a partial object.
            jsonobject = null;
        }
        return jsonobject;
    }

    private List favorites;
    ChatPanel session;
    /**
     * Created when the class loads. The public constructor can still make separate instances that
     * are not shared.
     */
    private static final ChatFavorites instance = new ChatFavorites();

}
