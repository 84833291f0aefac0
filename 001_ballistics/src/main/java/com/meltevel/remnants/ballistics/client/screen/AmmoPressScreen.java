package com.meltevel.remnants.ballistics.client.screen;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.menu.AmmoPressMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The ammo press UI: the ingredient slots on the left, the pressed rounds on the right and the
 * player's inventory below. The menu fills the result slot as the ingredients match a recipe.
 */
public class AmmoPressScreen extends AbstractContainerScreen<AmmoPressMenu> {

    private static final ResourceLocation TEXTURE =
            RemnantsBallistics.id("textures/gui/container/ammo_press.png");

    public AmmoPressScreen(AmmoPressMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }
}
