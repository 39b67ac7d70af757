/*
 * Empty BaseModel implementation with no state or behaviour.
 */
package activity;

import app.base.mvp.BaseModel;

public class NoOpModel implements BaseModel {
}
