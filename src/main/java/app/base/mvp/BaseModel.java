/*
 * Marker interface for MVP model types; it declares no methods.
 */
package app.base.mvp;

public interface BaseModel {
    //模型层
}
