/*
 * Shows the minor-mode home screen and handles switching the account to the full zone. The
 * activity sets up Koin and the theme, then passes the screen four callbacks: read the stored
 * password, ask the server to change zone, restart the app, and push user info. The screen draws
 * HomeTabViewModel's state as a spinner, an error with a retry button, or a two-column grid. The
 * floating button opens a password dialog. When the server accepts the password, the local user
 * model's zone is set to full and saved, the change is pushed to the server, and a restart dialog
 * appears. Confirming that dialog relaunches AppStartActivity in a fresh task.
 */
package com.talrivan.newaction.minor

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.talrivan.newaction.api.changememberzone
import com.talrivan.newaction.api.modPrivateInfo
import com.talrivan.newaction.api.ActionRequestCallback
import com.talrivan.newaction.appstart.activity.AppStartActivity
import com.talrivan.newaction.config.ActionConstant
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb
import org.koin.compose.KoinApplication
import tech.selretra.action.delta.MyApplicationTheme
import tech.selretra.action.delta.appModule
import tech.selretra.action.delta.storage.MinorModeStorage
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.R
import tech.selretra.action.delta.network.dto.PlayItem
import tech.selretra.action.delta.viewmodel.HomeTabViewModel
import tech.selretra.action.delta.viewmodel.HomeUiState
import tech.selretra.action.delta.widget.NetworkImage

class MinorModeActivity : ComponentActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            // Wraps the screen in a Koin application loaded with appModule, which is what lets
            // koinViewModel inside MinorModeFeatureScreen resolve HomeTabViewModel.
            KoinApplication(application = { modules(appModule) }) {
                MyApplicationTheme {
                    // requestSwitchToFull turns changememberzone's ActionRequestCallback into the
                    // screen's two lambdas, always asking for the full zone with the password the
                    // user typed.
                    MinorModeFeatureScreen(
                        readPassword = {
                            MinorModeStorage().getOrDefault()
                        },
                        requestSwitchToFull = { pwd, onSuccess, onFailed ->
                            changememberzone(
                                ActionConstant.Zone.full.zone,
                                pwd,
                                object : ActionRequestCallback() {
                                    // Forwards success to the screen, which then updates the local
                                    // model and opens the restart dialog.
                                    override fun onSuccess() {
                                        onSuccess()
                                    }

                                    // The failure code is passed through unchanged, and the screen
                                    // formats it as "设置失败: <code>".
                                    override fun onFailure(code: Int) {
                                        onFailed(code)
                                    }
                                }
                            )
                        },
                        restartApp = {
                            restartApp()
                        },
                        updateUserInfoToRemote = {
                            updateUserInfoToRemote()
                        },
                    )
                }
            }
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the whole task before AppStartActivity starts, so
     * no earlier activity stays on the back stack. Android ignores CLEAR_TASK unless NEW_TASK is
     * also set.
     */
    private fun restartApp() {
        val intent = Intent(this, AppStartActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Sends nothing when no local user model exists. Otherwise it passes the key "no_getui_gid"
     * and the current model to modPrivateInfo, with null as the last argument.
     */
    private fun updateUserInfoToRemote() {
        val userInfoDb = ActionUserInfoDb.getInstance().mineModel
        if (userInfoDb != null) {
            modPrivateInfo("no_getui_gid", userInfoDb, null)
        }
    }
}

/**
 * Stateless about storage and networking: every side effect goes through the lambdas it is given,
 * and only the view model is fetched here. Screen content follows uiState, while the two dialogs
 * are drawn over it based on local flags.
 */
@Composable
fun MinorModeFeatureScreen(
    modifier: Modifier = Modifier,
    readPassword: () -> String,
    requestSwitchToFull: (
        password: String,
        onSuccess: () -> Unit,
        onFailure: (code: Int) -> Unit
    ) -> Unit,
    restartApp: () -> Unit,
    updateUserInfoToRemote: () -> Unit,
) {
    // These flags live in remember, not rememberSaveable, so they survive recomposition but reset
    // on a configuration change.
    var showPasswordDialog by remember { mutableStateOf(false) }
    var inputPassword by remember { mutableStateOf("") }
    // An empty string means "no error"; the dialog shows the error line only when this is
    // non-empty.
    var errorMessage by remember { mutableStateOf("") }
    var showRestartDialog by remember { mutableStateOf(false) }

    // Read here, during composition, because stringResource is composable and cannot be called
    // inside the confirm button's onClick lambda.
    val passwordErrorTip = stringResource(id = R.string.password_incorrect)

    // 获取ViewModel
    val viewModel: HomeTabViewModel = koinViewModel<HomeTabViewModel>()

    // 收集状态（UI状态来自ViewModel）
    val uiState by viewModel.uiState.collectAsState()

    // 下拉刷新状态
    val pullRefreshState = rememberPullToRefreshState()

    // 初始化加载：设置默认分类并获取我的数据
    LaunchedEffect(Unit) {
        // With the key Unit this runs once each time the screen enters composition, not on
        // recomposition. The category is set before the first load.
        viewModel.onCategoryChanged("全部")
        viewModel.loadMe()
    }

    // 主界面结构
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            MineTopBar()
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showPasswordDialog = true },
                modifier = Modifier.size(56.dp),
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.error,
                contentColor = MaterialTheme.colorScheme.onError
            ) {
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "切换到标准模式",
                    modifier = Modifier.size(24.dp)
                )
            }
        },
        floatingActionButtonPosition = FabPosition.End,
        containerColor = Color.White
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            // Binding uiState to a local val lets the branches smart-cast it and read message,
            // isRefreshing and playList.
            when (val state = uiState) {
                is HomeUiState.Idle, is HomeUiState.Loading -> {
                    // 加载状态：中央进度条+文字
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Idle and Loading are handled the same way, with a spinner and the
                        // "加载中..." text centred on the screen.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                            Text(text = "加载中...", modifier = Modifier.padding(top = 16.dp))
                        }
                    }
                }

                is HomeUiState.Error -> {
                    // 错误状态：提示文字+重试按钮
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = state.message,
                            color = Color.Red,
                            textAlign = TextAlign.Center
                        )
                        // Retry only calls loadMe again; the category set by the launch effect is
                        // not set a second time.
                        Button(
                            onClick = { viewModel.loadMe() },
                            modifier = Modifier.padding(top = 16.dp)
                        ) {
                            Text(text = "重试")
                        }
                    }
                }

                is HomeUiState.Loaded -> {
                    // 加载完成：下拉刷新+交错网格
                    PullToRefreshBox(
                        isRefreshing = state.isRefreshing, // 来自ViewModel的刷新状态
                        onRefresh = {
                            // 下拉刷新触发：重新加载我的数据
                            viewModel.loadMe()
                        },
                        state = pullRefreshState,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // 交错网格容器
                        LazyVerticalStaggeredGrid(
                            columns = StaggeredGridCells.Fixed(2), // 固定2列
                            verticalItemSpacing = 12.dp,
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            modifier = Modifier
                                .fillMaxSize(),
                            contentPadding = PaddingValues(16.dp)
                        ) {
                            // 网格项：直接关联剧本数据列表
                            items(state.playList) { item ->
                                PlayItemCard(
                                    item = item,
                                    onClick = { })
                            }
                        }
                    }
                }
            }
        }
        // AlertDialog draws in its own window, so its place inside the Scaffold content does not
        // affect where it appears. Closing it by tapping outside or by cancel clears both the
        // input and the error, so the next open starts empty.
        if (showPasswordDialog) {
            AlertDialog(
                onDismissRequest = {
                    showPasswordDialog = false
                    inputPassword = ""
                    errorMessage = ""
                },
                title = {
                    Text(text = "切换到标准模式")
                },
                text = {
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A fixed hint shown above the field, telling the user what to do if they
                        // have lost the password.
                        Text(text = "若您不慎丢失密码，请加 QQ群 123456789 联系管理员处理；您也可以尝试默认密码 0000")
                        // Each edit keeps only digits and clears any error. For example, pasting
                        // "12a3" leaves "123" in the field.
                        OutlinedTextField(
                            value = inputPassword,
                            onValueChange = {
                                inputPassword = it.filter { it1 -> it1.isDigit() }
                                errorMessage = ""
                            },
                            label = { Text(text = "输入标准模式密码") },
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        if (errorMessage.isNotEmpty()) {
                            Text(
                                text = errorMessage,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                },
                confirmButton = {
                    TextButton(onClick = {
                        val input = inputPassword
                        if (input.isNotEmpty()) {
                            // The password is not compared on the device: any non-empty input is
                            // sent to requestSwitchToFull. The dialog closes before the result
                            // comes back.
                            showPasswordDialog = false
                            errorMessage = ""
                            requestSwitchToFull(
                                input,
                                {
                                    // The local and remote update runs before the restart dialog
                                    // is shown. The dialog is shown even when no local user model
                                    // exists and nothing was updated.
                                    updateLocalAndRemoteUserInfo(updateUserInfoToRemote)
                                    showRestartDialog = true
                                },
                                { code ->
                                    errorMessage = "设置失败: $code"
                                }
                            )
                        } else {
                            // Empty input never reaches the server; the dialog stays open and
                            // shows the incorrect-password tip.
                            errorMessage = passwordErrorTip
                        }
                    }) {
                        Text(text = "确认")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showPasswordDialog = false
                        inputPassword = ""
                        errorMessage = ""
                    }) {
                        Text(text = "取消")
                    }
                }
            )
        }

        // The zone change has already been saved when this dialog appears. Confirm restarts the
        // app, while "稍后" only hides the dialog and the user stays on this screen.
        if (showRestartDialog) {
            AlertDialog(
                onDismissRequest = {
                    showRestartDialog = false
                },
                title = {
                    Text(text = "切换成功")
                },
                text = {
                    Text(text = "标准模式已开启，点击确认将重启应用生效。")
                },
                confirmButton = {
                    TextButton(onClick = {
                        showRestartDialog = false
                        restartApp()
                    }) {
                        Text(text = "确认")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showRestartDialog = false
                    }) {
                        Text(text = "稍后")
                    }
                }
            )
        }
    }
}


/**
 * Draws one play as a tappable card: cover image, title, description, participant count and
 * status. Missing text falls back to placeholder strings.
 */
@Composable
fun PlayItemCard(
    item: PlayItem,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 1. 剧本背景图
            NetworkImage(
                url = item.bg_icon,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                contentScale = ContentScale.Crop,
                contentDescription = "剧本图片"
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 2. 剧本名称（空白时回退）
            val actionName = item.actionname?.takeIf { it.isNotBlank() }
                ?: item.name?.takeIf { it.isNotBlank() }
                ?: "未知剧本"
            Text(
                text = actionName,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.height(4.dp))

            // 3. 剧本描述（空白时回退）
            val desc = item.desc?.takeIf { it.isNotBlank() } ?: "暂无描述"
            Text(
                text = desc,
                fontSize = 12.sp,
                color = Color.Gray,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 4. 底部信息（参与人数+剧本状态）
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "参与人数: ${item.fan_count}",
                    fontSize = 10.sp,
                    color = Color.Gray
                )
                // Only status 1 counts as ongoing and shows green text; every other value,
                // including 0 and negative numbers, shows "已结束" in gray.
                Text(
                    text = "状态: ${if (item.status == 1) "进行中" else "已结束"}",
                    fontSize = 10.sp,
                    color = if (item.status == 1) Color(0xFF4CAF50) else Color.Gray
                )
            }
        }
    }
}

/**
 * Sets the current user's zone to full and saves it locally. Only after the save does it call the
 * remote update, which reads the model from ActionUserInfoDb again. If there is no user model,
 * neither the local save nor the remote call happens.
 */
private fun updateLocalAndRemoteUserInfo(
    updateUserInfoToRemote: () -> Unit
) {
    val mineModel = ActionUserInfoDb.getInstance().getMineModel()
    if (mineModel != null) {
        mineModel.current_zone = ActionConstant.Zone.full.zone
        ActionUserInfoDb.getInstance().save(mineModel)
        updateUserInfoToRemote()
    }
}
