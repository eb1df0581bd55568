package b;

/**
 * Names the offline harness states for its error messages.
 */
public abstract class a_2
{
    public static String a(final int state)
    {
        switch (state)
        {
            case 1:
                return "Init";
            case 2:
                return "Running";
            case 3:
                return "Stopped";
            default:
                return "Unknown(" + state + ")";
        }
    }
}
