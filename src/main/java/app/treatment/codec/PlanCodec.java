/*
 * Converts treatment tables between int[][] and a JSON array holding one row string such as "[0,
 * 1, 20]" per row, and replaces the second field of a comma-separated row.
 */
package app.treatment.codec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class PlanCodec {

    /**
     * Running total of commas found by getCommaNum; it is never reset, so parseMatrix makes a
     * fresh PlanCodec for each row.
     */
    public int count = 0;

    /**
     * Splits "1,2,3" into {1,2,3}. A value with no comma yields a one-value array, and an empty
     * string an empty one.
     */
    public int[] parseRow(String src) {
        int size = getCommaNum(src);
        int[] res = new int[size];
        for (int i = 0;i<size;i++) {
            if (src.indexOf(",") != -1) {
                res[i] = Integer.parseInt(src.substring(0, src.indexOf(",")));
                src = src.substring(src.indexOf(",") + 1);
            } else {
                res[i] = Integer.parseInt(src);
            }
        }
        return res;
    }


    // Number of comma-separated values; 1 for a value with no comma, 0 for an empty string.
    public final int getCommaNum(String src) {
        // Recurses on the text after each comma; for "1,2,3" count reaches 2 and each level
        // returns count+1, which is 3.
        if (src.indexOf(",")==-1) return src.isEmpty() ? 0 : 1;
        if (src.indexOf(",")!=-1) {
            count++;
            getCommaNum(src.substring(src.indexOf(",")+1));
            return count+1;
        }
        return 0;
    }



    public static int[][] parseMatrix(String tmp) {
        ArrayList<String> arrayList = new Gson().fromJson(tmp,new TypeToken<ArrayList<String>>(){}.getType());
        int[][] table = new int[arrayList.size()][];
        for (int i =0;i<arrayList.size();i++){
            PlanCodec codec = new PlanCodec();
            // Brackets and spaces are stripped so a row like "[7, 1, 0]" becomes "7,1,0" for
            // parseRow, whose parseInt would reject the spaces.
            table[i] = codec.parseRow(arrayList.get(i).replaceAll("\\[","").replaceAll("\\]","").replaceAll(" ",""));
        }
        return table;
    }

    public static String toJsonString(int[][] table) {
        JSONArray array = new JSONArray();
        for (int[] row : table) {
            ArrayList<Integer> list = new ArrayList<>(row.length);
            for (int i : row) {
                list.add(i);
            }
            // Each row is stored as its list text, such as "[7, 1, 0]", which is the form
            // parseMatrix reads back.
            array.put(list.toString());
        }
        return array.toString();
    }

    public static String withSecondField(String src,int val) {
        // split drops trailing empty fields, and a source with one field is returned as is;
        // "7,1,0" with 5 gives "7,5,0".
        String[] res = src.split(",");
        if (res.length>1){
            res[1] = val+"";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i =0 ;i<res.length;i++) {
            buffer.append(res[i]);
            if (i+1<res.length) buffer.append(",");
        }
        return buffer.toString();
    }

}
