/*
 * Holds the share text for each platform: the wechat, weibo and boohee fields. Builder fields
 * start as empty strings and build() copies all three into the new ShareText, so any text not set
 * stays "". The public constructor leaves all three as empty strings. In the private constructor a
 * null builder would set them to null instead.
 */
package com.veldatia.food.ui.share

class ShareText {

    constructor()

    private constructor(builder: Builder?) : this() {
        wechartShareText = builder?.wechartShareText
        weiboShareText = builder?.weiboShareText
        boheeShareText = builder?.booheeShareText
    }

    open class Builder {

        var wechartShareText: String? = ""

        var weiboShareText: String? = ""

        var booheeShareText: String? = ""

        fun setWeiboShareText(weiboShareText: String): Builder {
            this.weiboShareText = weiboShareText
            return this
        }

        fun setWeiboShareTextText(weiboShareText: String): Builder {
            this.weiboShareText = weiboShareText
            return this
        }

        fun setWechartShareTextText(wechartShareText: String): Builder {
            this.wechartShareText = wechartShareText
            return this
        }

        fun setBooheeShareTextText(booheeShareText: String): Builder {
            this.booheeShareText = booheeShareText
            return this
        }

        fun build(): ShareText {
            return ShareText(this)
        }

    }

    var wechartShareText: String? = ""
    var weiboShareText: String? = ""
    var boheeShareText: String? = ""

}
