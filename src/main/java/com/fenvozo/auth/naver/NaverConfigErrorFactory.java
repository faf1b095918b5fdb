package com.fenvozo.auth.naver;

import com.fenvozo.base.result.Result;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

// 설정 오류용 Result 생성기
public final class NaverConfigErrorFactory extends Lambda implements Function0 {
    /**
     * Shared stateless instance; each invoke builds a fresh Result.
     */
    public static final NaverConfigErrorFactory INSTANCE = new NaverConfigErrorFactory();

    public NaverConfigErrorFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Error code 30501 in domain com.fenvozo.auth.naver; the suggestion lists the three manifest
        // meta-data keys that must be set.
        return new Result(
            "com.fenvozo.auth.naver",
            30501,
            "NaverConfigError",
            MapsKt.mapOf(new Pair("suggestion",
                "set 'com.fenvozo.auth.naver.client_id', 'com.fenvozo.auth.naver.client_secret', " +
                "'com.fenvozo.auth.naver.client_name' to meta-data in AndroidManifest.xml"
            ))
        );
    }
}
