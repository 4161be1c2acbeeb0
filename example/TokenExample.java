/*
 * Loads settings from the file named by the first argument and asks one manager for a token twice.
 * Each result is printed as its type and value, or as null when none was obtained. While the first
 * token is unexpired, the second call returns that same token.
 */
import br.inf.plano.lecom.lib.conecta_auth.manager.ConectaTokenManager;
import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthConfig;
import br.inf.plano.lecom.lib.conecta_auth.model.ConectaAuthToken;
import br.inf.plano.lecom.lib.conecta_auth.util.ConfigUtil;
import br.inf.plano.lib.custom_logger.util.Logger;

public class TokenExample {

    public static void main(String[] args) throws Exception {

        ConectaAuthConfig config = ConfigUtil.getConfig(args[0]);

        Logger logger = new Logger(TokenExample.class, true);
        ConectaTokenManager manager = ConectaTokenManager.getInstance(logger);

        for (int call = 1; call <= 2; call++) {
            ConectaAuthToken token = manager.getToken(config);
            System.out.println("Token " + call + ": "
                    + (token == null ? null : token.getTokenType() + " " + token.getAccessToken()));
        }

    }

}
