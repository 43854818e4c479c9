/*
 * These helpers run the delta app under Compose tests against the stub server. rule() wraps a
 * DeltaStart in an AndroidComposeTestRule and gets its activity from DeltaStart.activity().
 * DeltaStart does its work in a fixed order: stop Koin, install providers, optionally create and
 * log in an account and store its token, and only then launch MainActivity. The app therefore
 * reads the token on its first start. Koin is stopped again afterwards, whatever the test does.
 * waitForText and api() give tests a way to wait on the screen and to call the server with the
 * same stored token.
 */
package tech.selretra.action.delta

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.koin.core.context.stopKoin
import org.junit.runner.Description
import org.junit.runners.model.Statement
import tech.selretra.action.Screens
import tech.selretra.action.delta.network.ActionApiClient
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.MD5Util
import tech.selretra.action.stubserver.StubServer

/**
 * Test helper for the delta app (host tech.selretra.action.delta.MainActivity), against the stub server.
 *
 *     @get:Rule val rule = DeltaScreens.rule()             // starts logged out: the login screen
 *     @get:Rule val rule = DeltaScreens.rule("昵称")        // a new account, logged in: the home page
 *     rule.activityRule.phone / .password / .userno         // that account
 *     DeltaScreens.waitForText(rule, "文字")                // waits (15 s) until a node shows the text
 *     DeltaScreens.api()                                    // the app's API client with the stored token
 */
object DeltaScreens {
    init {
        // Runs the first time DeltaScreens is used, so every rule and API call finds the server
        // running.
        StubServer.ensureStarted()
    }

    /** A compose rule for MainActivity; with a nickname, a new account is logged in before it starts. */
    @JvmStatic
    fun rule(nickname: String? = null): AndroidComposeTestRule<DeltaStart, MainActivity> =
        AndroidComposeTestRule(DeltaStart(nickname)) { it.activity() }

    /** The app's API client (ActionApiClient) sending the stored token, for a test's setup and checks. */
    @JvmStatic
    fun api(): ActionApiClient = ActionApiClient(createHttpClient(), TokenStorage())

    /** Runs the app until some node shows the text (whole text, or a part of it when substring). */
    @JvmStatic
    fun waitForText(rule: ComposeTestRule, text: String, substring: Boolean = false) {
        rule.waitUntil(15_000) {
            // The unmerged tree also finds text inside nodes whose semantics are merged, such as a
            // button's label.
            rule.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }
}

/**
 * Starts MainActivity. With a nickname it first makes an account (StubServer.createAccount), logs it
 * in by the app's own call (UserApi.passwordLogin with the MD5 password, as LoginViewModel does) and
 * stores the token in TokenStorage (key access_token), so the app starts on its home page.
 * Koin is stopped before and after each test (App() keeps the Koin it starts for the process).
 */
class DeltaStart(private val nickname: String?) : TestRule {
    /**
     * Fixed for each rule instance, so phone, password and userno all describe the one account
     * logInmakes.
     */
    val phone: String = Screens.newPhone()
    val password = "secret1"
    /**
     * Stays empty when the rule has no nickname, because no account is made then.
     */
    var userno: String = ""
        private set

    private val scenarioRule = ActivityScenarioRule(MainActivity::class.java)

    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            // App() starts Koin globally once and keeps it; a new test has a new app context, so
            // the app's singletons (TokenStorage and the rest) are made afresh for it.
            stopKoin()
            try {
                Screens.installProviders()
                // The token is stored before the scenario launches the activity, so the app starts
                // already logged in.
                if (nickname != null) logIn(nickname)
                scenarioRule.apply(base, description).evaluate()
            } finally {
                stopKoin()
            }
        }
    }

    private fun logIn(nickname: String) {
        userno = StubServer.createAccount(phone, password, nickname)
        val storage = TokenStorage()
        val answer = runBlocking {
            UserApi(ActionApiClient(createHttpClient(), storage)).passwordLogin(phone, MD5Util.getMD5(password)!!)
        }
        // A missing token fails the test, with the server's message in the error.
        storage.accessToken = answer.data?.token ?: throw AssertionError("login failed: ${answer.message}")
    }

    fun activity(): MainActivity {
        var activity: MainActivity? = null
        // onActivity runs the block before it returns, so the captured activity is set when it is
        // read.
        scenarioRule.scenario.onActivity { activity = it }
        return activity!!
    }
}
