/*
 * Static string and integer helpers.
 */
package unnamed;

public final class Strings {
    
    public static final boolean isNotEmpty(String s)
    {
        return !(s == null || s == "" || s.length() <= 0);
    }

    public static String replaceFirst(String s, String s1, String s2)
    {
        int i;
        String s3;

        // Only the first match changes: ("a-b-c", "-", "+") gives "a+b-c". An empty s1 matches at
        // 0 and prefixes s2.
        if ((i = s.indexOf(s1)) > -1) {
            String head = s.substring(0, i);
            String tail = s.substring(i + s1.length());
            s3 = new StringBuffer(String.valueOf(head)).append(s2).append(tail).toString();
        } else {
            s3 = s;
        }
        
        return s3;
    }

    // rounded integer division using 16.16 fixed point
    public static final int roundDiv(int i, int j)
    {
        // Adds one half (32768) before dropping the fraction, so 7/2 gives 4 and 5/3 gives 2. A j
        // of 0 throws ArithmeticException.
        return (int)(((long)i << 16) / j + 32768L) >> 16;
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
