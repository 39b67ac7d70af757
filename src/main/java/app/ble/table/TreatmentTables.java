package app.ble.table;

/**
 * Each table has a header row, then middle rows, then the shared flags row last. In the middle
 * rows, column 1 is hours, column 2 is minutes and column 4 is extra minutes.
 */
public class TreatmentTables {

    /**
     * One array instance is shared as the last row of every table, so a write to it shows in all
     * three.
     */
    public final static int[] flags =
                                                new int[]{0xFF,0x00,0x00,0x00,0x00};
    public final static int[][] standardTable =
                                        new int[][]{{0,1,20,2,0},{7,1,0,10,0},{4,4,0,10,0},{2,6,0,10,0},{4,3,0,10,0},{7,1,0,10,0},flags};
    public static final int[][] extendedTable =
                                            new int[][]{{0,1,20,2,16},{7,0,36,10,0},{8,5,0,10,0},{4,2,0,10,0},{2,5,0,10,0},{3,2,0,10,0},{7,0,24,10,0},flags};
    public static final int[][] shortTable =
                                            new int[][]{{0,1,20,2,17},{7,0,36,10,0},{1,5,0,10,0},{3,2,0,10,0},{1,5,0,10,0},{4,2,0,10,0},{7,0,24,10,0},flags};

    /**
     * Mutates source in place and returns it, leaving column 4 of the header and last row
     * untouched.
     */
    public static int[][] clearMiddleWaits(int[][] source) {
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            source[i][4] = 0;
        }
        return source;
    }

    /**
     * Totals the middle rows into the header and mutates source. standardTable gives 15 h 0 min.
     * extendedTable gives 14 h plus 60 min, stored as 15 h 0 min. bit goes into column 3.
     */
    public static int[][] applyStartTime(int[][] source,int bit) {
        int hour = 0;
        int minutes = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            hour += source[i][1];
            minutes += source[i][2]+source[i][4];
        }

        hour = hour+(minutes/60);
        minutes = minutes%60;
        int[] arr = new int[]{hour,minutes};
        source[0][1] = arr[0];source[0][2] = arr[1];
        source[0][3] = bit;
        return source;
    }

    /**
     * Modes 16 and 17 select the extended and short tables, and any other value uses the standard
     * table.
     */
    public static int getDurationForMode(int mode) {
        int[][] source = standardTable; //default standard mode
        switch (mode) {
            case 16: source = extendedTable;break;
            case 17: source = shortTable;break;
        }
        int minutes = 0;
        int hour = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            hour += source[i][1];
            minutes += source[i][2]+source[i][4];
        }

        // Leftover minutes round up only above 30: 14 h 90 min gives 15, and 14 h 31 min also
        // gives 15. Only hours are returned.
        hour = hour+(minutes%60 > 30?1:0)+(minutes/60);
        return hour;
    }

    /**
     * Same rounding as getDurationForMode, for any table whose first and last rows are to be
     * skipped.
     */
    public static int getTotalDuration(int[][] source) {
        int minutes = 0;
        int hour = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            hour += source[i][1];
            minutes += source[i][2]+source[i][4];
        }

        hour = hour+(minutes%60 > 30?1:0)+(minutes/60);
        return hour;
    }

}
