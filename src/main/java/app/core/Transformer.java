package app.core;

import app.core.jq;

/**
 * Has a single abstract method, so a lambda or method reference can implement it.
 */
public interface Transformer {
    /**
     * 对输入进行转换并返回结果。
     *
     * @param input 待转换的实例
     * @return 转换结果
     */
    jq transform(jq input);
}
