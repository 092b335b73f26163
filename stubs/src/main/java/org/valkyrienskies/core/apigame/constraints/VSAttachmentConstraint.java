// Stand-in for Valkyrien Skies: VSAttachmentConstraint.
package org.valkyrienskies.core.apigame.constraints;

public class VSAttachmentConstraint {
}
