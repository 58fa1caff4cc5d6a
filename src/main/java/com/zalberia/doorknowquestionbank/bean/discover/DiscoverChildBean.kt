/*
 * Mutable model for one list item, with text, picture and link fields and a nested picture record;
 * its value-based equality and hashing cover only some fields, so items that differ elsewhere
 * still match.
 */
package com.zalberia.doorknowquestionbank.bean.discover

class DiscoverChildBean {
  /**
   * type 1 ：普通型，2：图集型（tags），3：图文详解，4、链接型，5：长文文章
   */
  var viewType = 4
  var discoverTitle: String = ""
  var discoverDate: String = ""
  var discoverPicture: String = ""
  var discoverDescription: String = ""
  var discoverPictureArr: ArrayList<PictureBean> = arrayListOf()
  var listing: ArrayList<String> = arrayListOf()
  var title_push: String = ""
  var linkType: String = ""
  var linkPath: String = ""
  var linkcontent = ""

  class PictureBean {
    var url: String = ""
    var id: String = ""
    var bannerPath: String = ""
    var linkPath: String = ""
    var linkType: String = ""
  }

  //差异量化比较
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Needs an exact class match, so an instance of a subclass never equals a plain
    // DiscoverChildBean.
    if (javaClass != other?.javaClass) return false
    other as DiscoverChildBean
    // Only seven fields are compared; the picture list, listing, title_push and linkType are
    // ignored.
    if (viewType != other.viewType) return false
    if (discoverTitle != other.discoverTitle) return false
    if (discoverDate != other.discoverDate) return false
    if (discoverPicture != other.discoverPicture) return false
    if (discoverDescription != other.discoverDescription) return false
    if (linkPath != other.linkPath) return false
    if (linkcontent != other.linkcontent) return false
    return true
  }

  override fun hashCode(): Int {
    // Hashes the same seven fields as equals; with all defaults, 4 times 31 to the sixth power
    // wraps to -744952572.
    var result = viewType
    result = 31 * result + discoverTitle.hashCode()
    result = 31 * result + discoverDate.hashCode()
    result = 31 * result + discoverPicture.hashCode()
    result = 31 * result + discoverDescription.hashCode()
    result = 31 * result + linkPath.hashCode()
    result = 31 * result + linkcontent.hashCode()
    return result
  }
}
