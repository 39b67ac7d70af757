package app.ble.table;

/**
 * Each table has a header row, then middle rows, then the shared end frame row last. In the middle
 * rows, column 1 is minutes, column 2 is seconds and column 4 is extra seconds.
 */
public class TreatmentTables {

    /**
     * One array instance is shared as the last row of every table, so a write to it shows in all
     * three.
     */
    public final static int[] endFrame =
                                                new int[]{0xFF,0x00,0x00,0x00,0x00};
    public final static int[][] standardTable =
                                        new int[][]{{0,1,20,2,0},{7,1,0,10,0},{4,4,0,10,0},{2,6,0,10,0},{4,3,0,10,0},{7,1,0,10,0},endFrame};
    public static final int[][] extendedTable =
                                            new int[][]{{0,1,20,2,16},{7,0,36,10,0},{8,5,0,10,0},{4,2,0,10,0},{2,5,0,10,0},{3,2,0,10,0},{7,0,24,10,0},endFrame};
    public static final int[][] shortTable =
                                            new int[][]{{0,1,20,2,17},{7,0,36,10,0},{1,5,0,10,0},{3,2,0,10,0},{1,5,0,10,0},{4,2,0,10,0},{7,0,24,10,0},endFrame};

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
     * Totals the middle rows into the header and mutates source. standardTable gives 15 min 0 s.
     * extendedTable gives 14 min plus 60 s, stored as 15 min 0 s. times goes into column 3.
     */
    public static int[][] applyStartTime(int[][] source,int times) {
        int minutes = 0;
        int seconds = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            minutes += source[i][1];
            seconds += source[i][2]+source[i][4];
        }

        minutes = minutes+(seconds/60);
        seconds = seconds%60;
        source[0][1] = minutes;source[0][2] = seconds;
        source[0][3] = times;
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
        int seconds = 0;
        int minutes = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            minutes += source[i][1];
            seconds += source[i][2]+source[i][4];
        }

        // Leftover seconds round up only above 30: 14 min 90 s gives 15, and 14 min 31 s also
        // gives 15. Only minutes are returned.
        minutes = minutes+(seconds%60 > 30?1:0)+(seconds/60);
        return minutes;
    }

    /**
     * Same rounding as getDurationForMode, for any table whose first and last rows are to be
     * skipped.
     */
    public static int getTotalDuration(int[][] source) {
        int seconds = 0;
        int minutes = 0;
        for (int i = 0;i<source.length;i++) {
            if (i == 0) { continue; }
            if (i == source.length-1) { continue; }
            minutes += source[i][1];
            seconds += source[i][2]+source[i][4];
        }

        minutes = minutes+(seconds%60 > 30?1:0)+(seconds/60);
        return minutes;
    }

}
