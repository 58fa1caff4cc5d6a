/*
 * Holds one mutable Homemodel, built with its no-argument constructor.
 */
package com.zalberia.doorknowquestionbank.model

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel

class HomeVideoModel{

var homemodel = Homemodel()

}
