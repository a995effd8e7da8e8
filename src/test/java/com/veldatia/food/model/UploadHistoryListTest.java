package com.veldatia.food.model;

import com.veldatia.food.util.FastJsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A label analysis, in the form the photo analysis answers it, reads as an
 * UploadHistoryList.DataBean and survives the JSON trip from the history row to the result screen.
 */
public class UploadHistoryListTest {

    @Test
    public void analysisAnswerReadsAndRoundTrips() {
        String answer = "{\"id\":7,\"detect_success\":true,\"thumb\":\"http://img/x.jpg\","
                + "\"sugar\":{\"count\":2,\"desc\":\"添加糖\",\"content\":[{\"names\":[\"白砂糖\",\"果葡糖浆\"],\"desc\":\"糖\"}]},"
                + "\"tfas\":{\"count\":0,\"desc\":\"\",\"content\":[]},"
                + "\"additives\":{\"count\":1,\"desc\":\"添加剂\",\"content\":[{\"names\":[\"山梨酸钾\"],\"desc\":\"防腐剂\"}]}}";

        UploadHistoryList.DataBean bean = FastJsonUtils.fromJson(
                FastJsonUtils.toJson(FastJsonUtils.fromJson(answer, UploadHistoryList.DataBean.class)),
                UploadHistoryList.DataBean.class);

        assertTrue(bean.isDetect_success());
        assertEquals("http://img/x.jpg", bean.getThumb());
        assertEquals(2, bean.getSugar().getCount());
        assertEquals("果葡糖浆", bean.getSugar().getContent().get(0).names.get(1));
        assertEquals("防腐剂", bean.getAdditives().getContent().get(0).desc);
        assertTrue(bean.getTfas().getContent().isEmpty());
    }
}
