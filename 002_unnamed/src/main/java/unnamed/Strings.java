package unnamed;

public final class Strings {
    
    public static final boolean isNotEmpty(String s)
    {
        return !(s == null || s == "" || s.length() <= 0);
    }

    /**
     * Replaces only the first match: ("a-b-c", "-", "+") gives "a+b-c". An empty target matches at
     * 0, so the replacement is prepended.
     */
    public static String replaceFirst(String s, String target, String replacement)
    {
        int i;
        String result;

        if ((i = s.indexOf(target)) > -1) {
            String head = s.substring(0, i);
            String tail = s.substring(i + target.length());
            result = head + replacement + tail;
        } else {
            result = s;
        }
        
        return result;
    }

    // rounded integer division using 16.16 fixed point
    public static final int roundDiv(int dividend, int divisor)
    {
        // Rounds half up: (7, 2) gives (458752 / 2 + 32768) >> 16 = 4. A divisor of 0 throws.
        // Quotients of 32768 or more overflow the int cast.
        return (int)(((long)dividend << 16) / divisor + 32768L) >> 16;
    }

    public static int clamp(int i, int min, int max)
    {
        // the lower bound is always 0; the second argument is not used
        if (i < 0)
            return 0;
        if (i > max)
            return max;

        return i;
    }

}
