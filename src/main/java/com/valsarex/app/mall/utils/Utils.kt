/*
 * Extension helpers shared across the app cover several jobs: styling a TextView background,
 * loading images through Glide with rounded or circular crops, reading and writing the default
 * SharedPreferences, converting to and from JSON with Gson, and formatting numbers, prices and
 * timestamps as text. The functions hold no shared state, and each call builds its own Gson,
 * SimpleDateFormat or DecimalFormat. The formatRMB variants add a yen sign in front of the result
 * of formatPrice.
 */
package com.valsarex.app.mall.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.utils._Doubles
import com.zhusx.core.utils._Strings

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.dip

/**
 * Radius is given in dp and converted with dip. A 1dp stroke is drawn only when strokeColor
 * differs from backgroundColor, so the default value draws no border.
 */
fun TextView.cornerDrawable(backgroundColor: Int, radius: Int, strokeColor: Int = backgroundColor) {
    background = GradientDrawable().apply {
        cornerRadius = dip(radius).toFloat()
        setColor(backgroundColor)
        if (backgroundColor != strokeColor) {
            setStroke(dip(1), strokeColor)
        }
    }
}

/**
 * Corners are rounded by 8dp before the image is shown in this view.
 */
fun ImageView.loadRoundImage(url: String?) {
    Glide.with(this)
            .load(url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(dip(8))))
            .into(this)
}

fun ImageView.loadRoundImage(file: File?) {
    // Returns without touching the view when the file is null or missing, so whatever image was
    // shown before stays.
    file ?: return
    if (!file.exists()) {
        return
    }
    Glide.with(this)
            .load(file)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(dip(8))))
            .into(this)
}

fun ImageView.loadCircleImage(url: String?) {
    Glide.with(this)
            .load(url)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(this)
}

fun FrescoImageView.loadUrlImage(url: String?) {
    this.setImageURI(url)
}


/**
 * action edits the editor before it is saved. When commit is true the write happens synchronously;
 * otherwise apply queues it in the background.
 */
fun Context.putPreference(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
    editor.action()
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}

fun Context.getPreferenceString(key: String, defaultValue: String? = null): String? {
    return PreferenceManager.getDefaultSharedPreferences(this).getString(key, defaultValue)
}

fun Context.getPreferenceBoolean(key: String, defaultValue: Boolean = false): Boolean? {
    return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, defaultValue)
}

/** 是否是电话号码*/
fun String.isPhoneNumber(): Boolean {
    return _Strings.isMobilePhone(this)
}

/**
 * 将bean对象转化为Json串
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * 将集合对象 转化为Json串
 */
fun List<Any>.toJson(): String {
    return Gson().toJson(this)
}

/**
 * 将String 转化为List<T>
 */
inline fun <reified T> String.toJsonArray(): List<T> {
    // Because T is reified, the anonymous TypeToken keeps the element type at each call site, so
    // Gson builds T objects rather than generic maps.
    return Gson().fromJson(this, object : TypeToken<List<T>>() {}.type)
}

/**
 * 保留2位小数点
 */
fun String.formatDecimals(): String {
    return _Doubles.format(this.toDouble(), 2, true)
}

fun Double.formatDecimals(): String {
    return _Doubles.format(this, 2, true)
}

/**
 * The string's length picks the unit. Ten digits are read as seconds and multiplied by 1000;
 * thirteen digits are read as milliseconds. For example, "1000000000" becomes Date(1000000000000).
 * A string of any other length is returned unchanged.
 */
fun String?.formatAllDate(): String {
    if (this == null) {
        return ""
    }
    var time: String = this

    if (this.length == 10) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        time = simpleDateFormat.format(Date(this.toLong() * 1000))
    } else if (this.length == 13) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        time = simpleDateFormat.format(Date(this.toLong()))
    }
    return time;
}

/**
 * Uses the same length rules as formatAllDate but keeps only the date.
 */
fun String?.formatDate(): String {
    if (this == null) {
        return ""
    }
    var time: String = this
    if (this.length == 10) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        time = simpleDateFormat.format(Date(this.toLong() * 1000))
    } else if (this.length == 13) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        time = simpleDateFormat.format(Date(this.toLong()))
    }
    return time
}

fun Double?.formatRMB(): String {
    return "¥" + formatPrice()
}

fun String?.formatRMB(): String {
    return "¥" + formatPrice()
}

fun Double?.formatPrice(): String {
    val decimalFormat = DecimalFormat("0.00") //构造方法的字符格式这里如果小数不足2位,会以0补足.
    return decimalFormat.format(this)
}
fun String?.formatPrice(): String? {
    var str = this
    // If parsing fails, and the catch covers a null receiver too, the original value is returned
    // unchanged. For example, "abc" stays "abc" while "7" becomes "7.00".
    try {
        val v: Double = java.lang.Double.parseDouble(this)
        str = DecimalFormat("0.00").format(v)
    } catch (e: Exception) {
    }
    return str
}
