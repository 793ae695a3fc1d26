/*
 * Builds a bow wholly from constructor arguments and reports itself as custom.
 */
package cn.evsavo.touch.specialbows.bows;

import cn.evsavo.touch.specialbows.base.BaseBow;
import cn.evsavo.touch.specialbows.base.ISkill;

import java.util.List;

import net.kyori.adventure.text.Component;

public class CustomBow extends BaseBow {

    public CustomBow(String name,long cooldown,List<Component> lore, Component displayName, String permission, ISkill ...skills) {
        this.name = name;
        this.cooldown = cooldown;
        // List.of gives an immutable list and throws if any skill is null.
        this.skills = List.of(skills);
        this.permission = permission;

        // Lore is set only when non-empty; meta edits come before init so the name tag lands on
        // the finished item.
        if (lore != null && !lore.isEmpty()) {
            itemStack.editMeta(itemMeta -> itemMeta.lore(lore));
        }
        if (displayName != null){
            itemStack.editMeta(itemMeta -> itemMeta.displayName(displayName));
        }
        this.init();
    }
    public CustomBow(String name,long cooldown,ISkill ...skills){
        // No lore, display name or permission; a null permission skips the permission check.
        this(name,cooldown,null,null,null,skills);
    }

    @Override
    public boolean isCustom() {
        return true;
    }
}
