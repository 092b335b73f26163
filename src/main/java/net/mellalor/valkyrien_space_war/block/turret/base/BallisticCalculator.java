/*
 * Finds the barrel pitch that lands a projectile on a target point, together with its flight time.
 * calculate reduces the two points to a horizontal distance and a height difference.
 * ag_binary_search then bisects a precomputed pitch table, using getTime for the time to cover
 * that distance and getY2 for the height reached at that time. The height model treats each whole
 * step as multiplying speed by drag and subtracting gravity, and interpolates between steps. The
 * four physics fields are shared by every calculation, and the setters change them for later
 * calls.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import net.minecraft.world.phys.Vec3;

public class BallisticCalculator {
    private float muzzleVelocity;          // 炮口初速度
    private float gravity;              // 重力加速度
    private float drag;                 // 风阻指数 (0<drag<1, 1无风阻)
    private float barrelLength;            // 炮管长度
    /**
     * Pitch table in radians, filled with degrees from -90 upward in 0.02 degree steps, so it is
     * sorted ascending, which the binary search relies on.
     */
    private static final float[] PITCH_LIST=new float[9001];
    static {
        int count=0;
        for(float pitch=-90;pitch<90;pitch+=0.02){
            PITCH_LIST[count]=(float)Math.toRadians(pitch);
            count++;
        }
    }
    public BallisticCalculator(float muzzleVelocity, float gravity, float drag, float barrelLength) {
        this.muzzleVelocity = muzzleVelocity;
        this.gravity = gravity;
        this.drag = drag;
        this.barrelLength = barrelLength;
    }


    /**
     * 计算瞄准角度
     * @param start 炮口位置 (x,y,z)
     * @param end 目标位置 (x,y,z)
     * @return double[] {仰角(弧度), 飞行时间}
     */
    public double[] calculate(Vec3 start, Vec3 end) {
        Vec3 real=new Vec3(end.m_7096_()
                ,end.m_7098_()
                ,end.m_7094_()
        );
        Vec3 subtract = real.m_82546_(start);
        double xDis=Math.sqrt(subtract.m_7096_() * subtract.m_7096_() + subtract.m_7094_() * subtract.m_7094_());
        return ag_binary_search(xDis,subtract.m_7098_());
    }
    public double[] ag_binary_search(double xDis,double yDis){
        double pitch = 0;
        double time = 0;
        int count=0;
        int low=0;
        int high=PITCH_LIST.length-1;
        // Because getY2 negates the sine, higher indices aim lower, so a predicted height above
        // the target (result below zero) moves the search upward. If no pitch comes within 0.01,
        // the last probed pitch and time are returned.
        while (low<=high){
            int i=(low+high)/2;
            pitch=PITCH_LIST[i];
            time=getTime(xDis,pitch);
            double result = yDis - getY2(time,pitch);
            if(result>=-0.01&&result<=0.01){
                break;
            }
            if(result<0){
                low=i+1;
            }else {
                high=i-1;
            }
            count++;
        }
        return new double[]{pitch,time};
    }

    /**
     * 计算有阻力时的飞行时间
     * @param dis 水平直线距离
     * @param pitch 仰角(相对于水平，以弧度为单位)
     * @return 飞行时间
     */
    private double getTime(double dis, double pitch) {
        // 计算水平方向的初速度分量
        double abs = Math.abs(Math.cos(pitch));

        // The shot leaves from the muzzle tip, so the barrel's horizontal reach is taken off the
        // distance first.
        dis-=barrelLength*abs;
        // 水平方向初速度 = 初速度 × |cos(仰角)|
        double v0 = abs * muzzleVelocity;

        // 应用阻力修正飞行时间
        if(drag!=0&&drag!=1){
            // For example, drag 0.99, v0 2 and dis 20 give ln(0.9)/ln(0.99) ≈ 10.48. The log
            // argument stays positive only while dis is below v0/(1-drag).
            return Math.abs(Math.log(1.0-dis*(1.0-drag)/v0) / ln(drag));
        }else{
            // Drag of 0 and drag of 1 both fall back to constant horizontal speed; for example,
            // dis 20 with v0 2 gives 10.
            return dis / v0;
        }
    }
    /**
     * 对于分数时间t:
     * 1. 计算整数部分 n = floor(t)
     * 2. 计算小数部分alpha = t - n
     * 3. 计算n和n+1时刻的值，然后插值
     */
    private double getY2(double t,double pitch) {
        // 如果t太大可能导致溢出，提前返回
        if (t > 10000) {
            return 0;
        }

        final double g = gravity;      // 重力加速度
        final double k = drag;         // 阻力系数
        final double sinPitch = -Math.sin(pitch);
        final double y0 = barrelLength * sinPitch;   // 炮口高度
        final double v0 = muzzleVelocity;   // 初速度

        // Before the first whole step the projectile is still at muzzle height.
        if (t < 1.0) {
            return y0;
        }

        final double vy0 = v0 * sinPitch;
        // For t 2.5, n is 2 and alpha is 0.5, giving the midpoint of y(2) and y(3).
        final double n=Math.floor(t);
        final double alpha=t-n;
        
        // 计算y(n)和y(n+1)
        double y_n = calculate(n, y0, g, k, vy0);
        double y_n_plus_1 = calculate(n + 1, y0, g, k, vy0);
        
        // 线性插值
        return y_n + (y_n_plus_1 - y_n) * alpha;
    }
    
    /**
     * 计算第n步时的y值
     */
    private double calculate(double n, double y0,
                             double g, double k, double vy0) {
        // With no drag, each step adds the current vertical speed before gravity lowers it; for
        // example, vy0 2, g 0.05 and n 3 give y0 + 6 - 0.15.
        if(k==1){
            double vTerm2=vy0*n;
            double gTerm2=g*n*(n-1)/2;
            return y0+vTerm2-gTerm2;
        }else{
            // With drag, the speeds form a geometric series in k, so n steps sum to
            // vy0(1-k^n)/(1-k), and gravity's share accumulates the same way.
            double kToN2 = Math.pow(k, n);
            double div = 1 - k;
            double vTerm = vy0 * (1-kToN2) / div;
            double gTerm = g / div * (n - (1-kToN2) / div);
            return y0 + vTerm - gTerm;
        }
    }

    // ========== 自然对数计算 ==========
    private double ln(float x) {
        return Math.log(x)/Math.log(Math.exp(1));
    }

    // ========== 物理参数配置 ==========
    /**
     * 设置初速度
     */
    public void setMuzzleVelocity(float muzzleVelocity) {
        this.muzzleVelocity = muzzleVelocity;
    }

    /**
     * 设置重力加速度
     */
    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置风阻指数
     */
    public void setDrag(float drag) {
        this.drag = drag;
    }

    public void setBarrelLength(float barrelLength) {
        this.barrelLength = barrelLength;
    }
}
