/*
 * Holds one favorite chat text. Two instances are equal when their texts are equal, and toString
 * returns the text.
 */
package northern.captain.tools;

public final class FavoriteMessage
{

    public FavoriteMessage()
    {
    }

    public FavoriteMessage(String s)
    {
        text = s;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag;
        if (!(obj instanceof FavoriteMessage))
        {
            flag = false;
        } else
        {
            FavoriteMessage favoritemessage = (FavoriteMessage)obj;
            // A null text on this side throws NullPointerException. A non-FavoriteMessage or null
            // argument gives false.
            flag = text.equals(favoritemessage.text);
        }
        return flag;
    }

    @Override
    public final String toString()
    {
        return text;
    }

    public String text;
}
