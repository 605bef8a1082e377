/*
 * Adds no fields; only the success test changes.
 */
package com.torretro.dazhongcx.model;

/**宽松处理：success字段大于等于0即认为成功*/
public class LenientEntity extends BaseEntity{

    @Override
    public boolean _isSuccess() {
        // Example: a success value of 0 or 5 passes, and -1 fails.
        return super.success>=0;
    }
}
