/*
 * convert divides by 1024 until the value is under 1024 or the unit reaches TB, so 2048 TB stays
 * in TB.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool

import java.util.Locale

/**
 * Byte counts as text in the largest unit that keeps them at 1 or more; BTrim shows one decimal and
 * drops a ".0" (512 → "512B", 1536 → "1.5KB", 13_000_000 → "12.4MB").
 */
enum class SizeConverter {
    BTrim;

    fun convert(size: Number): String {
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.ROOT keeps a dot as the decimal mark, so the ".0" suffix check works in every
        // device locale.
        return String.format(Locale.ROOT, "%.1f", value).removeSuffix(".0") + UNITS[unit]
    }

    private companion object {
        val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")
    }
}
