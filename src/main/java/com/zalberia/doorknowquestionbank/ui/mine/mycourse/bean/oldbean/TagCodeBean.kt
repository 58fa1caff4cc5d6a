/*
 * Gson fills the fields by name. checkState keeps its default of 0 (can be chosen) for each tag
 * until the client changes it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

/**
 * Reply of kc/course-package/{id}?tagList=true, read with Gson: the package's spec tags and its
 * courses. A course matches a choice of tags when its tagCode (codes joined by ",") holds every
 * chosen code.
 */
class TagCodeBean {
    var `object`: ObjectBean? = null

    class ObjectBean {
        /** Stays null, not empty, when the reply has no tags. */
        var tagCodes: List<TagCodesBean>? = null
        /**
         * Like tagCodes, null rather than empty when the reply has no course key.
         */
        var course: List<CourseBean>? = null

        /**
         * A tag. Tags with no parentId are the groups (for example "科目"); the others belong to
         * the group whose id is their parentId. checkState is kept on the client: 1 chosen, 0 can
         * be chosen, -1 no course has it.
         */
        class TagCodesBean {
            var id: String? = null
            var parentId: String? = null
            var name: String? = null
            /**
             * Compared with each course's tagCode: chosen codes a and b match a course whose
             * tagCode is "a,b,c" but not one with "a,c".
             */
            var code: String? = null
            var checkState: Int = 0
        }

        /** A course of the package; it is also posted on EventBus when the user picks it. */
        class CourseBean {
            var id: String? = null
            var name: String? = null
            var showName: String? = null
            var tagCode: String? = null
            var price: Double = 0.0
            var introduction: String? = null
            var detailsDesc: String? = null
            var icon: String? = null
            /**
             * 0 when the reply leaves it out.
             */
            var soldCount: Int = 0
        }
    }
}
