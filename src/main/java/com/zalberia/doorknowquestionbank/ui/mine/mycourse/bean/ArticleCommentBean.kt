package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

/**
 * An article's comments as ArticleBean.ContentBean holds them; nothing reads their fields.
 */
class ArticleCommentBean
