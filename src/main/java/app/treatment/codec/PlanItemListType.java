/*
 * Gson type token for reading JSON into an ArrayList of CustomPlanItemInfo.
 */
package app.treatment.codec;

import com.dravovo.common.bean.CustomPlanItemInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PlanItemListType extends TypeToken<ArrayList<CustomPlanItemInfo>> {
}
