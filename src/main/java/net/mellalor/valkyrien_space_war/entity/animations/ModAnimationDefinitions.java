/*
 * Declares the ModAnimationDefinitions class, which has no members.
 */
package net.mellalor.valkyrien_space_war.entity.animations;

public class ModAnimationDefinitions {
}
