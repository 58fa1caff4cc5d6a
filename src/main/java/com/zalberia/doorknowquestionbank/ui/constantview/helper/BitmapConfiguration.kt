/*
 * Holds the two advert styles as Gson fills them. Every field starts non-null, so a style or key
 * missing from the JSON reads as an empty Style or an empty string.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.helper

/**
 * The "qr-list-style-conf" config (ConfigBean.data.value), read with Gson. The add-teacher advert
 * has two styles, picked by AddTeacherWxBean.data.type: img1 is the dialog background, img2 the
 * floating icon and title the advert's title.
 */
class BitmapConfiguration {
    var type0: Style = Style()
    var type1: Style = Style()

    class Style {
        var img1: String = ""
        var img2: String = ""
        var title: String = ""
    }
}
