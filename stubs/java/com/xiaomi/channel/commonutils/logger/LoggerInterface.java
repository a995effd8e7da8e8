// Stand-in for com.xiaomi.channel.commonutils.logger.LoggerInterface (Xiaomi MiPush SDK, not served
// by any registry): where the push client writes its log.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
