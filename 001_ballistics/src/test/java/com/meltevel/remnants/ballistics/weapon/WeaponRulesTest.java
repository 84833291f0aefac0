package com.meltevel.remnants.ballistics.weapon;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltevel.remnants.ballistics.attachment.AttachmentDefinition;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.Attachments;

import org.junit.jupiter.api.Test;

/** Weapons.validate, which commonSetup runs before the mod reports itself loaded. */
class WeaponRulesTest {

    @Test
    void defaultAttachmentsMustExistAndSitInTheirSlot() {
        assertDoesNotThrow(() -> Weapons.validate(Attachments::byName));
        // longeye_scope is a default OPTIC; a same-named muzzle device is in the wrong slot.
        assertThrows(IllegalStateException.class, () -> Weapons.validate(name -> name.equals("longeye_scope")
                ? AttachmentDefinition.builder(name, AttachmentSlot.MUZZLE).build() : Attachments.byName(name)));
        assertThrows(IllegalStateException.class, () -> Weapons.validate(name -> null));
    }
}
