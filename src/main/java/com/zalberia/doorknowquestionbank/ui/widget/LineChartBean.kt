package com.zalberia.doorknowquestionbank.ui.widget

/**
 * One point of [LineChartView]: [value] is the height of the point (the data screen passes study
 * hours x 100, so 150 is 1.5 hours), [x] is its axis label under the chart, and [label] is the text
 * drawn above the point. An empty [label] shows the value as hours (value / 100, two decimals).
 */
data class LineChartBean(val label: String, val value: Int, val x: String)
