/*
 * predict and update share one state vector, one covariance matrix and one clock. Each
 * acceleration sample goes through predict, which advances the clock. A GPS fix goes through
 * update, which first predicts up to the fix time with zero acceleration when the fix is newer,
 * then blends the fix in. The private helpers do all matrix work on plain arrays, taking shapes
 * from their arguments.
 */
package com.sellarel.android.driver.newgps.filters;

/**
 * Kalman filter over a flat east/north plane in metres. State: x, y, x velocity, y velocity.
 * predict() moves the state forward with the measured acceleration as control input; update()
 * corrects it with a GPS fix (position, and velocity too when useGpsSpeed). Times are in ms.
 */
public class GPSAccKalmanFilter {
    /**
     * Chooses the four-row measurement model (position and velocity) or the two-row one (position
     * only) in update.
     */
    private final boolean useGpsSpeed;
    private final double accSigma;
    private final double velFactor;
    private final double posFactor;

    private double[][] state;
    private double[][] cov;
    private double lastTimeMs;

    public GPSAccKalmanFilter(boolean useGpsSpeed, double x, double y, double xVel, double yVel,
                              double accDev, double posDev, double timeStampMs,
                              double velFactor, double posFactor) {
        this.useGpsSpeed = useGpsSpeed;
        this.accSigma = accDev;
        this.velFactor = velFactor;
        this.posFactor = posFactor;
        this.state = new double[][]{{x}, {y}, {xVel}, {yVel}};
        double var = posDev * posDev;
        // Every diagonal entry, velocity included, starts at posDev squared; posDev 10 gives 100,
        // with no initial correlation.
        this.cov = new double[][]{{var, 0, 0, 0}, {0, var, 0, 0}, {0, 0, var, 0}, {0, 0, 0, var}};
        this.lastTimeMs = timeStampMs;
    }

    public void predict(double timeNowMs, double xAcc, double yAcc) {
        // Milliseconds to seconds: a last time of 1000 and a current time of 1500 give dt 0.5.
        double dt = (timeNowMs - lastTimeMs) / 1000.0;
        lastTimeMs = timeNowMs;
        double[][] f = {{1, 0, dt, 0}, {0, 1, 0, dt}, {0, 0, 1, 0}, {0, 0, 0, 1}};
        double half = dt * dt / 2;
        // Acceleration adds a times dt squared over two to position and a times dt to velocity;
        // xAcc 2 with dt 0.5 adds 0.25 m and 1 m/s.
        double[][] control = {{half * xAcc}, {half * yAcc}, {dt * xAcc}, {dt * yAcc}};
        state = add(mul(f, state), control);

        // Process noise built from acceleration noise over dt: accSigma 1, dt 1 and both factors 1
        // give pp 0.25, pv 0.5 and vv 1; the cross term uses the square root of the factors'
        // product.
        double a = accSigma * accSigma;
        double pp = a * dt * dt * dt * dt / 4 * posFactor;
        double vv = a * dt * dt * velFactor;
        double pv = a * dt * dt * dt / 2 * Math.sqrt(posFactor * velFactor);
        double[][] q = {{pp, 0, pv, 0}, {0, pp, 0, pv}, {pv, 0, vv, 0}, {0, pv, 0, vv}};
        // Covariance becomes F P F-transpose plus q, so uncertainty grows with every predict until
        // a fix shrinks it.
        cov = add(mul(mul(f, cov), transpose(f)), q);
    }

    public void update(double timeStampMs, double x, double y, double xVel, double yVel,
                       double posDev, double velErr) {
        // Brings state and covariance to the fix time with zero acceleration; a fix at or before
        // the clock is applied without prediction.
        if (timeStampMs > lastTimeMs) {
            predict(timeStampMs, 0, 0);
        }
        // Measurement noise is the reported error squared, so a 5 m fix counts as variance 25.
        double pVar = posDev * posDev;
        double[][] h;
        double[][] z;
        double[][] r;
        if (useGpsSpeed) {
            double vVar = velErr * velErr;
            h = new double[][]{{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};
            z = new double[][]{{x}, {y}, {xVel}, {yVel}};
            r = new double[][]{{pVar, 0, 0, 0}, {0, pVar, 0, 0}, {0, 0, vVar, 0}, {0, 0, 0, vVar}};
        } else {
            h = new double[][]{{1, 0, 0, 0}, {0, 1, 0, 0}};
            z = new double[][]{{x}, {y}};
            r = new double[][]{{pVar, 0}, {0, pVar}};
        }
        double[][] ht = transpose(h);
        double[][] innovation = add(z, scale(mul(h, state), -1));
        double[][] s = add(mul(mul(h, cov), ht), r);
        // The gain is P times H-transpose times the inverse of s; the larger r is against the
        // predicted covariance, the less the state moves toward the fix.
        double[][] gain = mul(mul(cov, ht), invert(s));
        state = add(state, mul(gain, innovation));
        double[][] identity = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};
        cov = mul(add(identity, scale(mul(gain, h), -1)), cov);
    }

    public double getCurrentX() {
        return state[0][0];
    }

    public double getCurrentY() {
        return state[1][0];
    }

    public double getCurrentXVel() {
        return state[2][0];
    }

    public double getCurrentYVel() {
        return state[3][0];
    }

    /**
     * Rows of a times columns of b; the inner size is taken from b's row count, so a's column
     * count must match it.
     */
    private static double[][] mul(double[][] a, double[][] b) {
        double[][] c = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b[0].length; j++)
                for (int k = 0; k < b.length; k++)
                    c[i][j] += a[i][k] * b[k][j];
        return c;
    }

    private static double[][] add(double[][] a, double[][] b) {
        double[][] c = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < a[0].length; j++)
                c[i][j] = a[i][j] + b[i][j];
        return c;
    }

    private static double[][] scale(double[][] a, double k) {
        double[][] c = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < a[0].length; j++)
                c[i][j] = a[i][j] * k;
        return c;
    }

    private static double[][] transpose(double[][] a) {
        double[][] c = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < a[0].length; j++)
                c[j][i] = a[i][j];
        return c;
    }

    /** Gauss-Jordan inverse with partial pivoting. */
    private static double[][] invert(double[][] m) {
        int n = m.length;
        // Works on an augmented n by 2n copy with the identity on the right, so the argument is
        // left unchanged.
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(m[i], 0, a[i], 0, n);
            a[i][n + i] = 1;
        }
        for (int col = 0; col < n; col++) {
            int pivot = col;
            for (int row = col + 1; row < n; row++)
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) pivot = row;
            double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            double p = a[col][col];
            for (int j = 0; j < 2 * n; j++) a[col][j] /= p;
            // Clears this column in every other row, above and below, so no back substitution is
            // needed.
            for (int row = 0; row < n; row++) {
                if (row == col) continue;
                double factor = a[row][col];
                for (int j = 0; j < 2 * n; j++) a[row][j] -= factor * a[col][j];
            }
        }
        double[][] inv = new double[n][n];
        // The right half now holds the inverse; diag(2, 4) comes out as diag(0.5, 0.25).
        for (int i = 0; i < n; i++) System.arraycopy(a[i], n, inv[i], 0, n);
        return inv;
    }
}
