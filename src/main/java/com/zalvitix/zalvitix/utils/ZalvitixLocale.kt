/*
 * The module's two language choices, VI and EN.
 */
package com.zalvitix.zalvitix.utils

enum class ZalvitixLocale { VI, EN }
