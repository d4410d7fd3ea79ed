package cz.jalmevel.cityguide.utils

import android.graphics.Color
import android.graphics.drawable.Drawable

import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETDrawable

/**
 * [icon] vraci ikonu pro [option].
 */
fun Any.icon(option: Option?, iconSet: Int = c.iconSet): Int {

    // iconUrl wins over iconId. With a null option, toString() on the null iconId yields the text
    // "null", not null.
    return IconManager.icon(option?.iconUrl
        ?:option?.iconId.toString(),  iconSet = iconSet)
}

/**
 * [icon] vraci ikonu pro [control].
 */
fun Any.icon(control: Control?, iconSet: Int = c.iconSet): Int {

    return IconManager.icon(control?.iconUrl
        ?:control?.iconId.toString(),  iconSet = iconSet)
}

/**
 * [icon] vraci ikonu podle nazvu, pripadne podle [iconId].
 */
fun Any.icon(iconName: String?, iconId: Int?=null, iconSet: Int = c.iconSet): Int {
    // Unlike the other overloads, a missing name and id pass a real null here.
    return IconManager.icon(iconName ?: iconId?.toString(), null, iconSet = iconSet)
}

fun Any.iconWithColor(iconName: String, iconSet: Int= c.iconSet): Drawable? {
    // Text after the first "?hex=" is a colour. For example, "pin?hex=FF000080" gives the icon
    // "pin" and the colour "#80FF0000".
    val nameParts=iconName.split("?hex=")
    var hex:Int?=null
    var icon:String?=null
    if(nameParts.isNotEmpty()){
        icon=nameParts[0]
        // Color.parseColor accepts only #RRGGBB or #AARRGGBB and throws IllegalArgumentException
        // on anything else. A suffix longer than 8 characters is cut to its first 8.
        if(nameParts.size>1){
            // Delsi hex (RRGGBBAA) se preskupi na AARRGGBB.
            hex=Color.parseColor( "#"+
                    if(nameParts[1].length>7){
                        "${nameParts[1][6]}${nameParts[1][7]}${nameParts[1][0]}${nameParts[1][1]}${nameParts[1][2]}${nameParts[1][3]}${nameParts[1][4]}${nameParts[1][5]}"
                    }else{
                        nameParts[1]
                    })
        }
    }
    return appContext.getETDrawable(IconManager.icon(icon,iconSet=iconSet),hex)
}

/**
 * [icon] vraci ikonu pro [item], pripadne pro [parentSection].
 */
fun Any.icon(item: Item?, parentSection: Section?=null, prefix: String?=null, iconSet: Int = c.iconSet): Int {
    // Without parentSection the fallback is the text "null".
    return IconManager.icon(item?.iconUrl
        ?:item?.iconId.toString(),
        parentSection?.iconUrl?:parentSection?.iconId.toString(),
        iconSet = iconSet)
}


/**
 * [icon] vraci ikonu pro [section], pripadne pro [parentSection].
 */
fun Any.icon(section: Section?, parentSection: Section?=null, iconSet: Int = c.iconSet): Int {
    return IconManager.icon(section?.iconUrl
        ?:section?.iconId.toString(),
        parentSection?.iconUrl?:parentSection?.iconId.toString(),
        iconSet = iconSet)
}



@Deprecated("Bude nahrazeno jednotnym systemem. Zatim neexistuje nahrada.", ReplaceWith("?"))
fun Any.iconToRefactor(iconName:String?=null, iconSet: Int = c.iconSet): Int{
    // A null name gives the generic icon.
    return IconManager.iconToRefactorX(iconName ?: IconManager.GENERIC_ICON,
        iconSet)
}


@Deprecated("Bude nahrazeno jednotnym systemem. Zatim neexistuje nahrada.", ReplaceWith("?"))

/**
 * [iconToRefactorWithParent] vraci ikonu pro [iconIdWithPrefix], pripadne pro [parentSection].
 */
fun Any.iconToRefactorWithParent(iconIdWithPrefix: String?=null,
                      parentSection: Section?=null,
                      iconSet: Int = c.iconSet): Int {

    return IconManager.icon(iconIdWithPrefix, parentSection?.iconUrl?:parentSection?.iconId.toString(),
        iconSet = iconSet)
}


@Deprecated("Bude nahrazeno jednotnym systemem. Zatim neexistuje nahrada.", ReplaceWith("?"))
fun Any.iconToRefactor(iconId:Int?=null
                       , iconSet: Int = c.iconSet): Int{
    return IconManager.iconToRefactorX(iconId, iconSet)
}

/**
 * Resolves icon names to the drawables icon_<name>_<iconSet>. A name is an icon id ("101") or an
 * icon URL, whose file name is the icon's name (".../icons/101.png" is "101").
 */
object IconManager {
    const val GENERIC_ICON = "1000"

    /** The icon of [iconName], else that of [parentIconName], else the generic one. */
    fun icon(iconName: String?, parentIconName: String? = null, iconSet: Int = c.iconSet): Int =
        find(iconName, iconSet) ?: find(parentIconName, iconSet) ?: find(GENERIC_ICON, iconSet) ?: 0

    fun iconToRefactorX(iconName: String, iconSet: Int): Int = icon(iconName, iconSet = iconSet)

    fun iconToRefactorX(iconId: Int?, iconSet: Int): Int = icon(iconId?.toString(), iconSet = iconSet)

    private fun find(iconName: String?, iconSet: Int): Int? {
        val name = iconName?.substringAfterLast('/')?.substringBefore('.')?.lowercase() ?: return null
        return appContext.resources.getIdentifier("icon_${name}_$iconSet", "drawable", appContext.packageName)
            .takeIf { it != 0 }
    }
}
