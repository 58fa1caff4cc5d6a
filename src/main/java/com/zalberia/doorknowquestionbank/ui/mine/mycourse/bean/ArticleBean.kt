package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

/**
 * Holds one page of articles, with fields named after the keys in the sample response below.
 */
class ArticleBean{

    /**
     * pageable : {"sort":{"unsorted":true,"sorted":false,"empty":true},"pageNumber":0,"pageSize":10,"offset":0,"unpaged":false,"paged":true}
     * content : [{"id":"041e4ef7089e40c5a45bde931e4b3fa7","title":"测试","images":"/static/upload/f24e85b09af9597f30c9bb481e5c1efd.jpg, /static/upload/f24e85b09af9597f30c9bb481e5c1efd.jpg","createTime":1557989847000,"modifyTime":null,"author":{"id":"7726a7c595d64c45a27ed6bade9c032a","userType":"4","nickname":"","email":null,"mobile":null,"birthday":null,"sex":"1"},"contentType":"","industryId":null,"constructionType":0,"sort":1550136252,"content":"<p>测试</p>","recommends":"","readCount":10,"link":null,"level":0,"labels":[{"id":"3e139c36c4a043f4aef1b3202687afeb","name":"divide"}],"esKeys":""}]
     * last : true
     * totalPages : 1
     * totalElements : 3
     * size : 10
     * number : 0
     * sort : {"unsorted":true,"sorted":false,"empty":true}
     * first : true
     * numberOfElements : 3
     * aggregations : null
     * facets : null
     * scrollId : null
     * maxScore : null
     * empty : false
     */

    var pageable: PageableBean?=null
    var isLast: Boolean = false
    var totalPages: Int = 0
    var totalElements: Int = 0
    var size: Int = 0
    /**
     * Zero-based page index: the sample pairs number 0 with first true.
     */
    var number: Int = 0
    var sort: SortBeanX?=null
    var isFirst: Boolean = false
    var numberOfElements: Int = 0
    var aggregations: Any?=null
    var facets: List<*>?=null
    var scrollId: Any?=null
    var maxScore: String?=null
    var isEmpty: Boolean = false
    var content: MutableList<ContentBean>?=null

    class PageableBean{

        /**
         * sort : {"unsorted":true,"sorted":false,"empty":true}
         * pageNumber : 0
         * pageSize : 10
         * offset : 0
         * unpaged : false
         * paged : true
         */

        var sort: SortBean?=null
        var pageNumber: Int = 0
        var pageSize: Int = 0
        var offset: Int = 0
        var isUnpaged: Boolean = false
        var isPaged: Boolean = false

        class SortBean{
            /**
             * unsorted : true
             * sorted : false
             * empty : true
             */

            var isUnsorted: Boolean = false
            var isSorted: Boolean = false
            var isEmpty: Boolean = false
        }
    }

    /**
     * Same flags as PageableBean.SortBean but a separate type, so a value of one cannot be
     * assigned to the other.
     */
    class SortBeanX{
        /**
         * unsorted : true
         * sorted : false
         * empty : true
         */

        var isUnsorted: Boolean = false
        var isSorted: Boolean = false
        var isEmpty: Boolean = false
    }

    /**
     * One article. The fields after labels have no key in the sample response, so they keep their
     * defaults until they are set locally.
     */
    class ContentBean {
        /**
         * id : 041e4ef7089e40c5a45bde931e4b3fa7
         * title : 测试
         * images : /static/upload/f24e85b09af9597f30c9bb481e5c1efd.jpg, /static/upload/f24e85b09af9597f30c9bb481e5c1efd.jpg
         * createTime : 1557989847000
         * modifyTime : null
         * author : {"id":"7726a7c595d64c45a27ed6bade9c032a","userType":"4","nickname":"","email":null,"mobile":null,"birthday":null,"sex":"1"}
         * contentType :
         * industryId : null
         * constructionType : 0
         * sort : 1550136252
         * content : <p>测试</p>
         * recommends :
         * readCount : 10
         * link : null
         * level : 0
         * labels : [{"id":"3e139c36c4a043f4aef1b3202687afeb","name":"divide"}]
         * esKeys :
         */

        var id: String?=null
        var title: String?=null
        /**
         * One string rather than a list: the sample holds two paths separated by a comma and a
         * space, so callers split it themselves.
         */
        var images: String?=null
        /**
         * Epoch milliseconds need a Long, because the sample value 1557989847000 is far past Int's
         * maximum of 2147483647.
         */
        var createTime: Long = 0
        var modifyTime: Any?=null
        /**
         * Starts as an empty AuthorBean, so it stays non-null unless a payload sets it to null.
         */
        var author: AuthorBean? = AuthorBean()
        var contentType: String?=null
        var industryId: Any?=null
        var constructionType: Int = 0
        /**
         * An Int is enough here, since the sample value 1550136252 is below 2147483647.
         */
        var sort: Int = 0
        var content: String?=null
        var recommends: String?=null
        var readCount: Int = 0
        var link: Any?=null
        var level: Int = 0
        var esKeys: String?=null
        var labels: List<LabelsBean>?=null
        // 自定义参数
        /*1：是否点赞过*/
        var IsFabulous : Boolean = false
        /*2：是否收藏过*/
        var IsCollection  :Boolean =false
        /*3：文章点赞数*/
        var ArrFabulousCount  :Int =0
        /*4：评论数*/
        var AllCommentCount   :Int=0

        /*5：评论对象*/
        var CommentBean   : ArticleCommentBean =ArticleCommentBean()

        class AuthorBean {
            /**
             * id : 7726a7c595d64c45a27ed6bade9c032a
             * userType : 4
             * nickname :
             * email : null
             * mobile : null
             * birthday : null
             * sex : 1
             */

            var id: String?=null
            var userType: String?=null
            var name: String?=null
            var nickname: String?=null
            var email: Any?=null
            var mobile: Any?=null
            var birthday: Any?=null
            var sex: String?=null
            // Non-null with an empty default, and it has no key in the sample payload.
            var headerUrl : String = ""

        }

        class LabelsBean {
            /**
             * id : 3e139c36c4a043f4aef1b3202687afeb
             * name : divide
             */

            var id: String?=null
            var name: String?=null
        }
    }
}
