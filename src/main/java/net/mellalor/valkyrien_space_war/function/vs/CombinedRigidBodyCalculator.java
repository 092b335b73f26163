/*
 * Merges a set of rigid bodies into one equivalent body. Masses are added, and the combined centre
 * of mass is the mass-weighted mean of the bodies' centres. Each scalar inertia is moved to that
 * centre by the parallel-axis term and the results are summed. The inputs are only read, and the
 * result is a new RigidBody.
 */
package net.mellalor.valkyrien_space_war.function.vs;

import java.util.HashSet;

import org.joml.Vector3d;

public class CombinedRigidBodyCalculator {

    public static RigidBody combineRigidBodies(HashSet<RigidBody> bodies) {
        if (bodies == null || bodies.size() == 0) {
            throw new IllegalArgumentException("至少需要一个刚体");
        }

        // 1. 计算总质量
        double totalMass = 0;
        for (RigidBody body : bodies) {
            totalMass += body.mass;
        }

        // 2. 计算总质心
        Vector3d combinedCOM = new Vector3d(0, 0, 0);
        for (RigidBody body : bodies) {
            combinedCOM.fma(body.mass, body.centerOfMass); // combinedCOM += body.mass * body.centerOfMass;
        }
        combinedCOM.div(totalMass);

        // 3. 计算总惯量（平行轴定理）
        double combinedInertia = 0;
        for (RigidBody body : bodies) {
            // 质心位移向量：r_com = body.centerOfMass - combinedCOM
            Vector3d r_com = new Vector3d(body.centerOfMass).sub(combinedCOM);

            // 计算 r_com 长度的平方
            double distSq = r_com.x * r_com.x + r_com.y * r_com.y + r_com.z * r_com.z;

            // 平行轴定理：Ig = Icm + m * d^2
            double parallelAxisTerm = body.mass * distSq;
            // Example: two 1 kg bodies with zero inertia at x=0 and x=2 give a centre at x=1 and
            // d²=1 each, so the combined inertia is 2.
            combinedInertia += body.inertiaScalar + parallelAxisTerm;
        }

        // 4. 返回新刚体
        return new RigidBody(totalMass, combinedCOM, combinedInertia);
    }


}
