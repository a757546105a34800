package com.dorvafen.unisdk;

/**
 * 渠道更新接口
 */
public interface IUpdate {

    /**
     * @return true when the channel handles the update itself
     */
    boolean update();
}
